package app.game;

import static app.game.DesktopGame.click;
import static app.game.DesktopGame.find;
import static app.game.DesktopGame.once;
import static app.game.DesktopGame.pixel;
import static app.game.DesktopGame.play;
import static app.game.DesktopGame.saved;
import static app.game.DesktopGame.texts;
import static app.game.DesktopGame.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;
import java.util.Random;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.game.slots.BetPanel;
import app.game.slots.SlotMachine;
import app.game.slots.TextPopup;

/** The game screen on libGDX's desktop backend, each test on preferences of its own. */
public class GameScreenTest {

	// The colours of the four frames of img/joker_head.png.
	private static final List<Integer> HEAD_FRAMES = List.of(0xd03030, 0x30a0d0, 0xe0c030, 0x9040c0);

	@Rule
	public TemporaryFolder preferences = new TemporaryFolder();

	private static SlotMachine slotMachine() {
		// The first SlotMachine found; the test assumes there is exactly one.
		return find(SlotMachine.class).get(0);
	}

	private static ImageButton spinButton() {
		return find(ImageButton.class).get(0);
	}

	// A point inside the head's frame, above the panel.
	private static int headColour() {
		// Near the top right of the 1280x720 window, as y counts from the bottom.
		return pixel(1105, 650);
	}

	@Test
	public void opensWithAFreshBalanceFilledReelsThePanelAndTheAnimatedHead() {
		// A one-element array, since the lambdas may capture only effectively final locals.
		int[] head = new int[1];
		// Three steps: check the first frame, wait until the head shows another colour, then check
		// that one is a frame too.
		play(preferences.getRoot(), once(() -> {
			assertTrue(texts().containsAll(List.of("MONEY: 100", "BET: 5", "WIN: 0", "Quit")));
			assertEquals(12, slotMachine().getChildren().size);
			for (Actor cell : slotMachine().getChildren())
				assertNotNull(((Image) cell).getDrawable());
			assertFalse(find(TextPopup.class).get(0).isVisible());
			// The back key is caught, so on Android it does not close the game.
			assertTrue(Gdx.input.isCatchKey(Input.Keys.BACK));
			// The background (0x0b3d2e, give or take the JPEG) covers the red that the screen is cleared to.
			int background = pixel(200, 300);
			assertTrue(Integer.toHexString(background), (background >> 16) < 20 && (background >> 8 & 255) > 50);
			head[0] = headColour();
			assertTrue(HEAD_FRAMES.contains(head[0]));
		}), () -> headColour() != head[0], once(() -> assertTrue(HEAD_FRAMES.contains(headColour()))));
	}

	@Test
	public void spinTakesTheBetAtOnceAndPaysWhenItEndsButNeedsABetAndMoney() {
		File folder = preferences.getRoot();
		play(folder, once(() -> {
			click(spinButton());
			// The starting 100 less the bet of 5, taken as the spin starts.
			assertEquals(95, GameState.money);
			assertEquals(Integer.valueOf(95), saved(folder));
			// A click during a spin takes no second bet.
			click(spinButton());
			assertEquals(95, GameState.money);
		}), () -> !slotMachine().spinning, once(() -> {
			// With 95 left after the bet, the payout alone adds to it.
			assertEquals(95 + GameState.win, GameState.money);
			assertTrue(texts().containsAll(List.of("MONEY: " + GameState.money, "WIN: " + GameState.win)));
			assertEquals(Integer.valueOf(GameState.money), saved(folder));
			// Neither a bet of 0 nor an empty balance starts a spin.
			GameState.bet = 0;
			click(spinButton());
			assertFalse(slotMachine().spinning);
			GameState.bet = 5;
			GameState.money = 0;
			click(spinButton());
			assertFalse(slotMachine().spinning);
			assertEquals(0, GameState.money);
		}));
	}

	@Test
	public void payoutSumsRowsByMatchingNeighboursAndFullColumnsTruncated() {
		int[][] grids = {
				{0, 1, 0, 1, 2, 3, 2, 3, 4, 5, 4, 5}, // nothing
				{0, 0, 1, 2, 3, 4, 3, 4, 5, 0, 5, 0}, // one pair: 5 x 0.35 = 1.75, truncated
				{0, 0, 1, 1, 2, 2, 2, 3, 4, 5, 4, 5}, // A A B B and A A A B both count 3: 5 x 2
				{0, 0, 0, 0, 0, 1, 2, 3, 0, 2, 3, 4}, // a row of four and a full column: 5 x 3
		};
		int[] wins = {0, 1, 10, 15};
		int[] grid = new int[1], draws = new int[1];
		// MathUtils.random is static and shared, so it is put back in finally for later tests.
		Random random = MathUtils.random;
		play(preferences.getRoot(), once(() -> {
			// Every reshuffle deals the grid under test, and every spin is the shortest one.
			MathUtils.random = new Random() {
				@Override
				public int nextInt(int bound) {
					// Draws of six symbols cycle through the 12 cells of the grid in order; any
					// other bound gives 0.
					return bound == 6 ? grids[grid[0]][draws[0]++ % 12] : 0;
				}
			};
			try {
				// The index lives in an array so the anonymous Random reads the current grid.
				for (grid[0] = 0; grid[0] < grids.length; grid[0]++) {
					draws[0] = 0;
					// Each spin bets the whole balance, so nothing but the payout is left.
					GameState.money = 5;
					GameState.bet = 5;
					slotMachine().startSpin();
					// As each frame does, the panel refreshes after the machine updates.
					while (slotMachine().spinning) {
						slotMachine().update(0.2f);
						find(BetPanel.class).get(0).refresh();
					}
					// The shortest spin reshuffles 15 times, 12 draws each: 180.
					assertEquals("reshuffles", 15 * 12, draws[0]);
					assertEquals(wins[grid[0]], GameState.win);
					// The whole balance of 5 was bet, so the money equals the payout.
					assertEquals(wins[grid[0]], GameState.money);
				}
			} finally {
				MathUtils.random = random;
			}
		}));
	}

	@Test
	public void betEntryKeepsTheDigitsAndFallsBackToTheBalance() {
		play(preferences.getRoot(), once(() -> {
			TextField field = find(TextField.class).get(0);
			TextPopup popup = find(TextPopup.class).get(0);
			click(field);
			type("2");
			// The digit is appended to the 5 already there: 52.
			assertEquals(52, GameState.bet);
			assertEquals("BET: 52", field.getText());
			assertTrue(popup.isVisible());
			assertEquals("BET: 52", ((Label) popup.getChildren().first()).getText().toString());
			// A letter is dropped.
			type("a");
			assertEquals("BET: 52", field.getText());
			type("0");
			// 520 exceeds the balance of 100, so the bet becomes the balance.
			assertEquals(100, GameState.bet);
			assertEquals("BET: 100", field.getText());
			type("\n");
			assertFalse(popup.isVisible());
			// Ten digits and more are out of range, though the balance could cover them.
			GameState.money = Integer.MAX_VALUE;
			// Eight nines after the 100 make eleven digits, beyond an int, so the bet falls back
			// to the balance.
			type("99999999");
			assertEquals(Integer.MAX_VALUE, GameState.bet);
		}));
	}

	@Test
	public void moneyIsKeptAcrossLaunchesAndAnEmptyBalanceIsSavedAsAHundred() {
		File folder = preferences.getRoot();
		play(folder, once(() -> {
			GameState.money = 0;
			GameState.saveMoney();
			// A balance of 0 is saved as 100.
			assertEquals(Integer.valueOf(100), saved(folder));
			GameState.money = 3;
			GameState.saveMoney();
		}));
		// Reset so the second launch shows the 3 read from disk, not the static value left over.
		GameState.money = 0;
		// The balance of 3 is below the default bet of 5, so the bet falls back to 3.
		play(folder, once(() -> assertTrue(texts().containsAll(List.of("MONEY: 3", "BET: 3")))));
	}

	@Test
	public void quitEndsTheApplicationAndDisposeFreesTheTextures() {
		Texture[] symbol = new Texture[1];
		play(preferences.getRoot(), once(() -> {
			Image cell = (Image) slotMachine().getChildren().first();
			symbol[0] = ((SpriteDrawable) cell.getDrawable()).getSprite().getTexture();
			// Quit ends the application, so the next step must never run.
			click(find(TextButton.class).get(0));
		}), once(() -> fail("Quit left the application running")));
		// Disposing a libGDX texture sets its handle to 0.
		assertEquals(0, symbol[0].getTextureObjectHandle());
	}
}
