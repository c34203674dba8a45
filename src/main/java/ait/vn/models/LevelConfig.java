/*
 * Holds seven public int settings for one level, each set once by the constructor in parameter
 * order; the flags such as isHasMedusa and isGenItemBoss are ints, not booleans.
 */
package ait.vn.models;

public class LevelConfig {

	public int velocity;
	public int delta_distance;
	public int isHasMedusa;
	public int isGenItemBoss;
	public int lengthLevel;
	public int scoreLevel;
	public int cointExchange;
	
	public LevelConfig(int velocity, int delta_distance, int isHasMedusa,
			int isGenItemBoss, int lengthLevel, int scoreLevel,
			int cointExchange) {
		super();
		this.velocity = velocity;
		this.delta_distance = delta_distance;
		this.isHasMedusa = isHasMedusa;
		this.isGenItemBoss = isGenItemBoss;
		this.lengthLevel = lengthLevel;
		this.scoreLevel = scoreLevel;
		this.cointExchange = cointExchange;
	}

	
}
