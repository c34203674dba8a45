/*
 * HP bar for the boss: a border sprite scaled by ConstantsKf.scale_ratio, with a progress-timer
 * fill whose percentage follows setValue. setValue clamps its input to 0–100, so -12 shows 0 and
 * 130 shows 100.
 */
package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCSprite;

public class BossHP extends CCSprite
{
	public CCProgressTimer spriteFull;//Sprite fullthan
	private float value;
	public BossHP()
	{
		super("bossPlist/progressbarborder.png");
		this.setScale(ConstantsKf.scale_ratio);
		spriteFull = CCProgressTimer.progress("bossPlist/progressbar.png");
		spriteFull.setType(2);//gan kieu progress timer

		this.addChild(spriteFull);
		spriteFull.setPosition(75,11);
	}
	/*0<=value<=100*/
	public void setValue(float value)
	{
		if(value < 0)
		{
			this.value = 0;
		}
		else if(value > 100)
			this.value = 100;
		else
			this.value = value;
		spriteFull.setPercentage(this.value);/*Tinh thanh phan tram => cap nhat*/
	}
	public float getValue()
	{
		return this.value;
	}
}
