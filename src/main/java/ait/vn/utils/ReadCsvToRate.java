/*
 * Reads per-level game tuning from CSV assets with opencsv: item probabilities, one row of fish or
 * obstacle values chosen by row index, and a level's seven settings. Each reader method opens its
 * asset, scans rows until it has what it needs, closes the reader and returns parsed ints, leaving
 * zeros where no matching row is found. The two convert methods turn percentage arrays into
 * running totals as fractions.
 */
package ait.vn.utils;

import ait.vn.models.LevelConfig;

import android.content.Context;
import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;

public class ReadCsvToRate {

	public static int[][] rateItem(Context _contex, int level) {
		CSVReader reader = null;
		try {
			reader = new CSVReader(new InputStreamReader(_contex.getAssets()
					.open("Config/prob_item.csv")));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String[] nextLine;
		// Result rows are the four values per level. Columns are fixed by row label: 0 Khobau, 1
		// Tangdiem, 2 Tanglife, 3 Bongbong, 4 Soluong. For example, with "Lv2" at header index 5,
		// Khobau's cells 5 to 8 fill probItem[0..3][0].
		int probItem[][] = new int[4][5];
		// Stays 0 until the header row is read, so any data row before the header would be parsed
		// from its label column.
		int locate = 0;
		try {
			while ((nextLine = reader.readNext()) != null) {
			

				// The header row tells which column the level's four values start at
				if (nextLine[0].equalsIgnoreCase("Item")) {

					int size = nextLine.length;
					for (int j = 0; j < size; j++) {
						if (nextLine[j].equalsIgnoreCase("Lv"+level)) {
							locate = j;
							break;
						}
					}

				} else if (nextLine[0].equalsIgnoreCase("Khobau")) {
					for (int i = 0; i < 4; i++) {
						probItem[i][0] = Integer.parseInt(nextLine[locate + i]);
					}
				} else if (nextLine[0].equalsIgnoreCase("Tangdiem")) {
					for (int i = 0; i < 4; i++) {
						probItem[i][1] = Integer.parseInt(nextLine[locate + i]);
					}
				} else if (nextLine[0].equalsIgnoreCase("Tanglife")) {
					for (int i = 0; i < 4; i++) {
						probItem[i][2] = Integer.parseInt(nextLine[locate + i]);
				
					}
				} else if (nextLine[0].equalsIgnoreCase("Bongbong")) {
					for (int i = 0; i < 4; i++) {
						probItem[i][3] = Integer.parseInt(nextLine[locate + i]);
	
					}
				} else if (nextLine[0].equalsIgnoreCase("Soluong")) {
					
					for (int i = 0; i < 4; i++) {
						probItem[i][4] = Integer.parseInt(nextLine[locate + i]);
						
					}
					
					
				
				}

			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return probItem;
	}

	public static float[] convertToFloatRate(int[] array) {
		// The output is cumulative and one shorter than the input: [20, 30, 50, 0] gives [0.2,
		// 0.5, 1.0], and the last input entry is dropped. The input needs at least two entries.
		float[] rate = new float[array.length - 1];

		rate[0] = array[0] / 100f;
		Utilities.log("velocity convert " + rate[0]);
		int size = array.length - 1;

		for (int i = 1; i < size; i++) {
			rate[i] = array[i] / 100f + rate[i - 1];
			Utilities.log("velocity convert " + rate[i]);
		}
		return rate;
	}

	public static float[] convertToFloatProb(int[] array) {
		// Same running sum, but over every entry: [10, 40, 50] gives [0.1, 0.5, 1.0].
		float[] rate = new float[array.length];

		rate[0] = array[0] / 100f;
		Utilities.log("velocity convert " + rate[0]);
		int size = array.length;

		for (int i = 1; i < size; i++) {
			rate[i] = array[i] / 100f + rate[i - 1];
			Utilities.log("velocity convert " + rate[i]);
		}
		return rate;
	}

	public static int[] probFish(Context _contex, int level,String name) {
		CSVReader reader = null;
		try {
			reader = new CSVReader(new InputStreamReader(_contex.getAssets().open(name)));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String[] nextLine;
		// The size is fixed by the file: 5 for prob_fish and 27 for probObs; any other name leaves
		// it null.
		int probItem[] = null;  
		if("Config/prob_fish.csv".equals(name)) {
		
			probItem = new int[5];
		}else if("Config/probObs.csv".equals(name)){
			
			probItem = new int[27];
		}
	

		// Row index in the file equals the level
		byte locate = -1;
		try {
			while ((nextLine = reader.readNext()) != null) {
				
				// The pre-increment makes the first row index 0, so level 0 reads the first row;
				// once the matching row is parsed, the loop stops.
				if(++locate != level) continue;
				
				for(byte j=0;j<nextLine.length;j++ ){
					Utilities.log("reader "+nextLine[j]);
					probItem[j] = Integer.parseInt(nextLine[j]);
				}
				
				break;
			
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return probItem;
	}
	
	
	public static LevelConfig readLevelConfig(Context _contex, int level) {
		CSVReader reader = null;
		try {
			reader = new CSVReader(new InputStreamReader(_contex.getAssets().open("Config/levelConfig.csv")));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String[] nextLine;
		// Zeros remain when no row is labelled "Lv"+level, so LevelConfig then gets all zeros; the
		// cells after the label fill values[0] onward.
		int values[] = new int[7];
		try {
			while ((nextLine = reader.readNext()) != null) {
				
				if(nextLine[0].equalsIgnoreCase("Lv"+level)){
					for(int j=1;j<nextLine.length;j++){
						values[j-1] = Integer.parseInt(nextLine[j]);
					}
					break;
				}	
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new LevelConfig(values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
	}



}
