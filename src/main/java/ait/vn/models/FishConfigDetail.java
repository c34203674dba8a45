package ait.vn.models;

import ait.vn.manager.TypePosition;

import com.badlogic.gdx.math.Vector2;

public class FishConfigDetail {	
	
	/**loai chuong ngai*/
	public int type;
	public String path;
	public Vector2[] verts;
	/**Diem duoc cong*/
	public int scores;
	public int numRows;
	public int numColumns;
	/**Level xuat hien*/
	public int levelAppear;	
	
	/**
	 * TOP, BOT, DEFAULT 
	 */
	public int pos = TypePosition.defaultP;
}
