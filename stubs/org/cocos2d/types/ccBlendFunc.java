// Stand-in for the cocos2d-android engine: a source/destination GL blend factor pair; nothing is drawn.
package org.cocos2d.types;

public class ccBlendFunc {
	public int src, dst;

	public ccBlendFunc(int src, int dst) {
		this.src = src;
		this.dst = dst;
	}
}
