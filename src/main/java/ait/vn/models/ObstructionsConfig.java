/*
 * Static lookup table of obstacle layouts. A row index picks a pattern, and getName, getPosX and
 * getPosY return the matching rows of three parallel arrays. Entry k of each row describes one
 * obstacle by sprite name, x and y, so all three arrays must keep 27 rows with equal lengths per
 * row.
 */
package ait.vn.models;

public class ObstructionsConfig {
	/**
	 * Rows grow from one obstacle in rows 0 to 2 up to five in rows 25 and 26, drawn from
	 * ca_hoasen, cua and hoasen.
	 */
	public final static String nameObs[][] ={ {"ca_hoasen"}, {"ca_hoasen"}, {"ca_hoasen"}																	
												,{"ca_hoasen","ca_hoasen"}, {"ca_hoasen","ca_hoasen"}, {"ca_hoasen","ca_hoasen"}																													
												,{"ca_hoasen","ca_hoasen"},{"ca_hoasen","ca_hoasen"},{"cua","ca_hoasen"}																												
												,{"cua","cua"},{"ca_hoasen","cua"},{"ca_hoasen","cua"}																										
												,{"ca_hoasen","cua","ca_hoasen"},{"cua","ca_hoasen","cua"},{"ca_hoasen","ca_hoasen","ca_hoasen"}																										
												,{"ca_hoasen","cua","ca_hoasen"},{"ca_hoasen","ca_hoasen","cua"},{"ca_hoasen","cua","ca_hoasen"}																											
												,{"hoasen","cua","cua","ca_hoasen"}, {"ca_hoasen", "cua","hoasen","ca_hoasen"},  {"ca_hoasen", "hoasen","ca_hoasen", "ca_hoasen"}																									
												, {"ca_hoasen", "cua","hoasen","ca_hoasen"},{"ca_hoasen", "cua","cua","hoasen"},{"cua","ca_hoasen","hoasen", "ca_hoasen"}																									
												, {"ca_hoasen","hoasen","ca_hoasen", "cua"},{"ca_hoasen","hoasen","ca_hoasen", "cua","hoasen"},{"ca_hoasen", "ca_hoasen","hoasen","cua","hoasen"}																										
												};
	
			
	public final static float posX[][] = 
	{{100},{100},{100}
    ,{100,350},{100,100},{100,350}
    ,{100,350},{100,350},{100,350}
    ,{100,350},{100,350},{100,350}
    ,{100,100,350},{100,350,480},{100,350,480}
    ,{100,350,480},{100,350,480},{100,350,480}
    ,{100,200,350,500},{100,100,200,350},{100,200,350,500}
    ,{100,200,350,500},{100,200,350,500},{100,200,350,500}
    ,{100,200,350,500},{100,200,250,300,350},{100,200,250,300,350}
    };
	
	/**
	 * Y values are only 0, 145 or 480; row 3, for example, puts one ca_hoasen at (100, 480) and
	 * another at (350, 145).
	 */
	public final static float posY[][] = 
	{{145},{480},{0}
    ,{480,145},{480,0},{480,480}
    ,{145,0},{0,145},{0,145}
    ,{0,0},{145,0},{145,0}
    ,{480,0,145},{0,480,0},{145,0,145}
    ,{0,0,480},{480,145,0},{480,0,480}
    ,{480,0,0,480},{145,0,480,0},{480,145,0,480}
    ,{480,0,145,0},{480,0,0,480},{0,145,480,145}
    ,{480,0,480,0},{480,0,145,0,480},{480,0,145,0,480}
    };

	/**
	 * Returns the stored row itself, not a copy, so writing into it changes the table for later
	 * callers; an index outside 0 to 26 throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] getName(int pos){
		return nameObs[pos];
	}
	
	public static float[] getPosX(int pos){
		return posX[pos];
	}
	
	public static float[] getPosY(int pos){
		return posY[pos];
	}
	
}
