/*
 * Builds a fixed table of fish types keyed by short names. Each entry is a FishConfigDetail
 * holding the sprite path, frame grid size, collision type, score, vertex polygon and, for some
 * entries, position and level. The constructor fills the map through loadConfig. shareFishConfig
 * creates one shared instance on first call, although the public constructor can also build
 * separate copies. getConfig returns the stored entry, or null for an unknown key.
 */
package ait.vn.utils;

import ait.vn.manager.TypeCollision;
import ait.vn.manager.TypePosition;
import ait.vn.models.FishConfigDetail;

import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;

public class FishConfig {
	private static FishConfig shareFishConFig = null;
	/**
	 * Keyed by the names used in the loaders, for example "ca_tien" or "cua". Each loader uses a
	 * distinct key, so no entry overwrites another.
	 */
	HashMap<String, FishConfigDetail> fishConfig;
	
	public static FishConfig shareFishConfig(){
		if (shareFishConFig==null){
			shareFishConFig = new FishConfig();
		}
		return shareFishConFig;
	}
	
	public FishConfig(){
		fishConfig = new HashMap<String, FishConfigDetail>();
		loadConfig();
	}
	
	/**
	 * Eight entries are added. The call order has no effect on the result because no key repeats.
	 */
	private void loadConfig(){
		loadCa_doitruong();
		loadCa_hoatieu();
		loadCa_linh1();
		loadCa_linh2();
		loadCa_tien();
		loadCa_hoasen();
		loadCua();
		loadHoasen();
	}
	private void loadHoasen(){
		String key = "hoasen";
		FishConfigDetail fish = new FishConfigDetail();
		
		fish.path = "hoasen";
		// A 1 by 1 grid means this sprite has a single frame, whereas the crab below uses 7
		// columns in one row.
		fish.numColumns 	= 1;
		fish.numRows 		= 1;
		fish.type			= TypeCollision.type1;
		fish.pos			= TypePosition.topP;
		fish.scores			= 0;
		fish.levelAppear	= 8;
		// Six vertices form the lotus collision polygon. Code that reads verts receives this array
		// itself, not a copy.
		Vector2 [] verts_HOASEN = { 
				new Vector2(-0.7375f,0.715625f), new Vector2(0.5375f,0.31875f), 
				new Vector2(0.83125f,-0.278125f), new Vector2(0.009375f,-0.68125f), 
				new Vector2(-0.915625f,-0.484375f), new Vector2(-1.08125f,0.378125f)    
		};
		fish.verts = verts_HOASEN;
		fishConfig.put(key, fish);
	}

	private void loadCua(){
		String key = "cua";
		FishConfigDetail fish = new FishConfigDetail();
		
		// The sprite path "Crap" differs from the map key "cua", so lookups use the key while
		// loading uses the path.
		fish.path = "Crap";
		fish.numColumns 	= 7;
		fish.numRows 		= 1;
		fish.type			= TypeCollision.type1;
		fish.pos			= TypePosition.botP;
		fish.scores			= 0;
		fish.levelAppear	= 3;
		Vector2 [] verts_CUA = { 
				new Vector2(-1.21875f,0.75f),		new Vector2(1.1875f,0.15625f), 
				new Vector2(1.40625f,-0.4375f),		new Vector2(0.65625f,-0.96875f), 
				new Vector2(-0.53125f,-0.9375f)    
		};
		fish.verts = verts_CUA;
		fishConfig.put(key, fish);
	}
	/**
	 * pos is not set here, so this entry keeps whatever default FishConfigDetail gives it.
	 */
	private void loadCa_hoasen(){
		String key = "ca_hoasen";
		FishConfigDetail fish = new FishConfigDetail();
		
		fish.path = "Ca_hoa_sen";
		fish.numColumns = 6;
		fish.numRows = 1;
		fish.type = TypeCollision.type1;
		fish.scores = 0;
		fish.levelAppear = 1;
		Vector2 [] verts_CA_HOASEN = {
			new Vector2(-0.890625f,-0.171875f), new Vector2(-0.453125f,0.40625f), new Vector2(0.25f,0.34375f),
			new Vector2(0.421875f,-0.703125f), new Vector2(-0.640625f,-0.75f)
		};
		fish.verts = verts_CA_HOASEN;
		fishConfig.put(key, fish);
	}
	/**
	 * Sets neither pos nor levelAppear, so both keep the FishConfigDetail defaults. Only the
	 * flower, crab and lotus-fish entries set levelAppear.
	 */
	private void loadCa_hoatieu(){
		String key ="ca_hoatieu";
		FishConfigDetail fish = new FishConfigDetail();
		
		fish.path = "Ca_hoa_tieu";
		fish.numColumns = 6;
		fish.numRows = 1;
		fish.type = TypeCollision.type1;
		fish.scores = 4;
		Vector2 [] verts_CA_HOATIEU = { 
				new Vector2(-0.0875f,-0.70625f), new Vector2(-0.540625f,0.05625f), new Vector2(-1.028125f,0.353125f),
				new Vector2(0.05625f,0.584375f), new Vector2(0.9375f,0.065625f), new Vector2(0.553125f,-0.496875f),
				new Vector2(-0.109375f,-0.6625f)  
		};
		fish.verts = verts_CA_HOATIEU;
		fishConfig.put(key, fish);
	}
	
	private void loadCa_doitruong(){
		String key = "ca_doitruong";
		FishConfigDetail fish = new FishConfigDetail();
		
		fish.path = "Ca_doi_truong";
		fish.numColumns = 6;
		fish.numRows = 1;
		// Collision types differ by entry: this one and ca_tien use type2, ca_linh1 uses type3,
		// and the rest use type1.
		fish.type = TypeCollision.type2;
		fish.scores = 5;
		Vector2 [] verts_CA_DOITRUONG = { new Vector2(-1.28125f,0.546875f), new Vector2(-0.515625f,0.03125f), new Vector2(-0.625f,0.953125f),
				new Vector2(0.21875f,0.984375f), new Vector2(1.1875f,-0.421875f),
				new Vector2(-0.609375f,-0.765625f), new Vector2(-1.25f,0.40625f)  
		};
		fish.verts = verts_CA_DOITRUONG;

		fishConfig.put(key, fish);
	}
	
	private void loadCa_linh1(){
		String key = "ca_linh1";
		FishConfigDetail fish = new FishConfigDetail();
		
		fish.path = "Ca_linh_1";
		fish.numColumns = 6;
		fish.numRows = 1;
		fish.type = TypeCollision.type3;
		// Scores range from 0 to 7 across the table. The three lotus and crab entries score 0, and
		// ca_tien scores the most at 7.
		fish.scores = 1;
		Vector2 [] verts_CA_LINH1 = { new Vector2(-1.03125f,1.078125f), new Vector2(-0.40625f,0.28125f), new Vector2(0.390625f,0.71875f),
				new Vector2(1.046875f,-0.1875f), new Vector2(0.328125f,-0.921875f),
				new Vector2(-0.625f,-0.34375f), new Vector2(-1.03125f,0.953125f)  
				
		};
		fish.verts = verts_CA_LINH1;
		fishConfig.put(key, fish);
	}
	
	private void loadCa_linh2(){
		String key = "ca_linh2";
		FishConfigDetail fish = new FishConfigDetail();
		
		fish.path = "Ca_linh_2";
		fish.numColumns = 6;
		fish.numRows = 1;
		fish.type = TypeCollision.type1;
		fish.scores = 3;
		Vector2 [] verts_CA_LINH2 = { new Vector2(-0.8375f,-0.321875f), new Vector2(-0.571875f,0.696875f), new Vector2(0.2f,0.675f),
				new Vector2(0.8625f,0.509375f), new Vector2(0.784375f,-0.51875f),
				new Vector2(-0.353125f,-0.796875f), new Vector2(-0.80625f,-0.353125f)
		};
		fish.verts = verts_CA_LINH2;
		fishConfig.put(key, fish);
	}
	
	private void loadCa_tien(){
		String key = "ca_tien";
		FishConfigDetail fish = new FishConfigDetail();
		
		fish.path = "Ca_tien";
		fish.numColumns = 6;
		fish.numRows = 1;
		fish.type = TypeCollision.type2;
		fish.scores = 7;
		Vector2 [] verts_CA_TIEN = { new Vector2(-0.121875f,0.19375f), new Vector2(0.4875f,0.05f), new Vector2(0.640625f,-0.534375f),
				new Vector2(0.078125f,-0.821875f), new Vector2(0.078125f,-0.821875f),
				new Vector2(-0.34375f,-0.403125f)  
		};
		fish.verts = verts_CA_TIEN;
		fishConfig.put(key, fish);
	}

	/**
	 * Returns the shared object stored in the map, so any change a caller makes to it is seen by
	 * every later lookup of that key.
	 */
	public FishConfigDetail getConfig(String name){
		return fishConfig.get(name);
	}
	
}
