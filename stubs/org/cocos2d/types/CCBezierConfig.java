// Stand-in for the cocos2d-android engine: control points of a cubic Bezier move.
package org.cocos2d.types;

public class CCBezierConfig {
	public CGPoint controlPoint_1, controlPoint_2, endPosition;
}
