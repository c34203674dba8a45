/*
 * Each test drives the game only through taps, holds and swipes at screen coordinates in Play.run
 * scripts, then checks the screen: Play.layers names the layers of the running scene, find walks
 * its node tree, and texts joins the label strings found there. Saved progress is seeded or read
 * through DatabasePreferences, and the @After hook quits, so each test starts from a fresh launch.
 */
package ait.vn.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ait.vn.manager.DatabasePreferences;
import ait.vn.models.MenuItemLevel;
import ait.vn.ordyBird.Play;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menus before play, the mission popup and the tutorials. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/**
	 * From the main menu: the stage chooser, stage 1, then two taps on the next button through
	 * both description pages to ChooseLevel.
	 */
	private static final String TO_LEVELS = "tap 649 166; wait 1; tap 147 236; wait 1; tap 713 437; wait 1; tap 713 437; wait 1";
	private Play p;

	@After
	public void quit() {
		p.quit();
	}

	@Test
	public void tutorialOptionIsSavedAndObeyedInTheNextLevel() throws Exception {
		p = Play.launch();
		// The three taps on 566 208 flip the saved tutorial option to false, true and false; 87
		// 437 then returns to the main menu.
		p.run("wait 4; tap 651 265; wait 1; tap 566 208");
		assertFalse(DatabasePreferences.getInstance().getTutOption());
		p.run("tap 566 208");
		assertTrue(DatabasePreferences.getInstance().getTutOption());
		p.run("tap 566 208; tap 87 437; wait 1");
		assertFalse(DatabasePreferences.getInstance().getTutOption());
		assertEquals("MainMenuLayer", Play.layers());
		p.run(TO_LEVELS + "; tap 122 140; wait 4; tap 393 310; wait 3");
		assertEquals("GameLogicLayer", Play.layers());
		// With the option off, no ItemLayer popup is in the scene after 3 seconds of play, whereas
		// tutorialPopupsCloseOnATap finds one.
		assertTrue(find(scene(), ItemLayer.class).isEmpty());
	}

	@Test
	public void chooseStageOpensOnlyStageOne() throws Exception {
		p = Play.launch();
		p.run("wait 4; tap 649 166; wait 1");
		// Only the first stage has a name; the taps on the other two leave ChooseStage showing.
		assertEquals("Lotus eater|Comming|soon|Comming|soon", texts(scene()));
		p.run("tap 408 236; wait 1; tap 669 236; wait 1");
		assertEquals("ChooseStage", Play.layers());
		p.run("tap 147 236; wait 1");
		assertEquals(1, ((StageDescripLayer) scene().getChildren().get(0)).stage);
	}

	@Test
	public void stageDescriptionHasTwoPagesWithNextAndBack() throws Exception {
		p = Play.launch();
		p.run("wait 4; tap 649 166; wait 1; tap 147 236; wait 1; tap 713 437; wait 1");
		StageDescripLayer layer = (StageDescripLayer) scene().getChildren().get(0);
		assertEquals(0, layer.spIntro1.getOpacity());
		assertEquals(255, layer.spIntro2.getOpacity());
		p.run("tap 87 437; wait 1");
		assertEquals(255, layer.spIntro1.getOpacity());
		assertEquals(0, layer.spIntro2.getOpacity());
		p.run("tap 87 437; wait 1");
		assertEquals("ChooseStage", Play.layers());
		p.run("tap 147 236; wait 1; tap 713 437; wait 1; tap 713 437; wait 1");
		assertEquals("ChooseLevel", Play.layers());
	}

	@Test
	public void chooseLevelHasTwoPagesLocksAndHearts() throws Exception {
		p = Play.launch();
		for (int level = 1; level <= 8; level++) {
			// The third argument sets the hearts a button shows: 2 for level 1 and 3 for levels 2
			// to 8.
			DatabasePreferences.getInstance().onLevelComplete(1, level, level == 1 ? 2 : 3, 10);
		}
		p.run("wait 4; " + TO_LEVELS);
		List<MenuItemLevel> items = find(scene(), MenuItemLevel.class);
		assertEquals(16, items.size());
		assertEquals(2, hearts(items.get(0)));
		assertEquals(3, hearts(items.get(7)));
		// Level 9, the one after the last completed level, shows no hearts, and level 10 is
		// disabled.
		assertEquals(0, hearts(items.get(8)));
		assertFalse(items.get(9).getIsEnabled());
		// The swipe to the left shows page 2; a tap on its disabled second button leaves
		// ChooseLevel, while 122 140 opens level 9.
		p.run("swipe 600 240 100 240; wait 1; tap 306 140; wait 1");
		assertEquals("ChooseLevel", Play.layers());
		p.run("tap 122 140; wait 4");
		assertEquals("GameLogicLayer+LevelRequireInfo", Play.layers());
		assertEquals(9, GameLogicLayer.level);
	}

	@Test
	public void loadingThenMissionPopupThenPlay() throws Exception {
		p = Play.launch();
		Play.won(15);
		DatabasePreferences.getInstance().updateTutOption(false);
		// The string returned by run is its log; the last line shows that the tap on level 1
		// brings up LoadingGameLayer first.
		assertTrue(p.run("wait 4; " + TO_LEVELS + "; tap 122 140").endsWith("| LoadingGameLayer\n"));
		p.run("wait 4");
		// Level 1's mission is the 300 m and 12 coins that LevelEndTest and HazardsTest.lose play
		// against.
		assertEquals("Your mission is|- Travel through  300 m|- Get 12 coins", texts(find(scene(), LevelRequireInfo.class).get(0)));
		p.run("tap 393 310; wait 2");
		GameLogicLayer game = find(scene(), GameLogicLayer.class).get(0);
		assertEquals("GameLogicLayer", Play.layers());
		assertFalse(game.hasPopUp);
		assertTrue(game.distance > 0);
		// Pause, back to ChooseLevel, then 122 316, the first button of the second row, opens
		// level 5, which shows the boss text instead of a mission.
		p.run("tap 750 30; wait 1; tap 215 300; wait 1; tap 122 316; wait 4");
		assertEquals("Boss is coming!|Get lots of coins in exchange |for spears in the battle.", texts(find(scene(), LevelRequireInfo.class).get(0)));
		// Level 16, the last button of page 2, shows the megaBoss.png frame, compared by identity
		// with the object in the shared frame cache.
		p.run("tap 393 310; wait 1; tap 750 30; wait 1; tap 215 300; wait 1; swipe 600 240 100 240; wait 1; tap 674 316; wait 4");
		boolean megaBoss = false;
		for (CCSprite sprite : find(find(scene(), LevelRequireInfo.class).get(0), CCSprite.class)) {
			megaBoss |= sprite.displayedFrame() == CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("megaBoss.png");
		}
		assertTrue(megaBoss);
		p.run("tap 393 310; wait 1");
		assertEquals("GameLogicLayer", Play.layers());
	}

	@Test
	public void tutorialPopupsCloseOnATap() throws Exception {
		p = Play.launch();
		p.run("wait 4; " + TO_LEVELS + "; tap 122 140; wait 4; tap 393 310; wait 3");
		List<ItemLayer> popups = find(scene(), ItemLayer.class);
		assertEquals(1, popups.size());
		p.run("tap 400 240");
		// A tap removes the popup from the scene, so isRunning turns false; holds then play on
		// until the next ItemLayer comes, for at most 30 rounds.
		assertFalse(popups.get(0).isRunning());
		for (int i = 0; i < 30 && find(scene(), ItemLayer.class).isEmpty(); i++) {
			p.run("hold 300 240 1; wait 0.5");
		}
		ItemLayer other = find(scene(), ItemLayer.class).get(0);
		p.run("wait 3; tap 400 240");
		assertFalse(other.isRunning());
	}

	private static CCNode scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** The nodes of a type under a node, depth first. */
	private static <T> List<T> find(CCNode node, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (CCNode child : node.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			// The search goes on below a match, so a match nested inside another match is found as
			// well, after its parent.
			found.addAll(find(child, type));
		}
		return found;
	}

	/** The texts of the labels under a node, joined by '|'. */
	private static String texts(CCNode node) {
		StringBuilder s = new StringBuilder();
		for (CCNode n : find(node, CCNode.class)) {
			String text = n instanceof CCLabel ? ((CCLabel) n).getString()
					: n instanceof CCBitmapFontAtlas ? ((CCBitmapFontAtlas) n).getString() : null;
			if (text != null) {
				s.append(s.length() > 0 ? "|" : "").append(text);
			}
		}
		return s.toString();
	}

	/** The filled hearts on a level button. */
	private static int hearts(MenuItemLevel item) {
		int n = 0;
		for (CCNode child : item.getChildren()) {
			// addImage on the same path returns the cached texture, so the identity test picks out
			// only the filled heart sprites.
			if (child instanceof CCSprite && ((CCSprite) child).getTexture() == CCTextureCache.sharedTextureCache().addImage("menu/enableHeart.png")) {
				n++;
			}
		}
		return n;
	}
}
