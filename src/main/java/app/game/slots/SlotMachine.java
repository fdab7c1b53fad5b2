/*
 * Shows a three-by-four grid of cells drawn from six symbols and runs timed spins. startSpin takes
 * the bet from the balance and picks a spin length. update, called each frame, rerolls every cell
 * each 0.2 seconds until that many rerolls have passed. evaluateWin then scores the rows and
 * columns, pays the bet times the multiplier and saves the balance.
 */
package app.game.slots;

import app.game.GameState;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class SlotMachine extends Table {

	private SpriteDrawable[] symbols;
	private Image[][] reels;
	private int cellSize, tick, spinLength;
	private float tickTimer;
	
	public boolean spinning = false;

	public SlotMachine() {
		setFillParent(true);
		center();

		symbols = new SpriteDrawable[]{
				new SpriteDrawable(new Sprite(new Texture("img/slot_0.png"))),
				new SpriteDrawable(new Sprite(new Texture("img/slot_1.png"))),
				new SpriteDrawable(new Sprite(new Texture("img/slot_2.png"))),
				new SpriteDrawable(new Sprite(new Texture("img/slot_3.png"))),
				new SpriteDrawable(new Sprite(new Texture("img/slot_4.png"))),
				new SpriteDrawable(new Sprite(new Texture("img/slot_5.png")))
		};
		
		reels = new Image[][]{
				new Image[]{
						new Image(),
						new Image(),
						new Image(),
						new Image()
				},
				new Image[]{
						new Image(),
						new Image(),
						new Image(),
						new Image()
				},
				new Image[]{
						new Image(),
						new Image(),
						new Image(),
						new Image()
				}
		};

		// Each cell is a fifth of the screen height, so the three rows fill three fifths of it.
		cellSize = Gdx.graphics.getHeight() / 5;
		for (Image[] cells: reels) {
			for (Image cell : cells) {
				add(cell).width(cellSize).height(cellSize);
			}
			row();
		}

		randomizeSymbols();
	}

	private void randomizeSymbols() {
		int reelsLen = reels.length;

		for (int i = 0; i < reelsLen; i++) {
			for (Image cell : reels[i]) {
				cell.setDrawable(symbols[MathUtils.random.nextInt(symbols.length)]);
			}
		}
	}

	public void disposeSymbols() {
		for (SpriteDrawable symbol: symbols) {
			symbol.getSprite().getTexture().dispose();
		}
	}

	private void evaluateWin() {
		spinning = false;
		tick = 0;
		tickTimer = 0;

		double winMultiplier = 0;

		// Each row pays by how many neighbouring cells match
		for (int i = 0; i < reels.length; i++) {
			int symbolCount = 1;
			for (int j = 1; j < reels[0].length; j++) {
				// Cells hold shared entries of the symbols array, so equal drawables mean the same
				// symbol. Every equal neighbouring pair counts, not just one run: A A B B scores 3
				// and adds 1.
				if (reels[i][j].getDrawable().equals(reels[i][j - 1].getDrawable()))
					symbolCount++;
			}

			switch (symbolCount) {
				case 2:
					winMultiplier += 0.35;
					break;

				case 3:
					winMultiplier += 1;
					break;

				case 4:
					winMultiplier += 1.5;
					break;
			}
		}

		// A column pays only when all of its neighbours match
		for (int j = 0; j < reels[0].length; j++) {
			int symbolCount = 1;
			for (int i = 1; i < reels.length; i++) {
				if (reels[i][j].getDrawable().equals(reels[i - 1][j].getDrawable()))
					symbolCount++;
			}

			if (symbolCount == 3)
				winMultiplier += 1.5;
		}

		// For example, a bet of 5 with one row scoring 2 gives (int)(5 × 0.35) = 1. The highest
		// multiplier, with every row and column matching, is 10.5.
		GameState.win = (int) (GameState.bet * winMultiplier);
		GameState.money += GameState.win;
		GameState.saveMoney();
	}

	public void startSpin() {
		if (GameState.bet <= 0)
			return;
		if (GameState.money <= 0)
			return;

		GameState.win = 0;
		GameState.money -= GameState.bet;
		GameState.saveMoney();

		// This gives 15 to 25 rerolls at 0.2 seconds each, so a spin runs about 3 to 5 seconds.
		spinLength = MathUtils.random.nextInt(11) + 15;

		tick = 0;
		tickTimer = 0;

		spinning = true;
	}

	public void update(float delta) {
		if (spinning) {
			tickTimer += delta;

			// evaluateWin resets tickTimer to 0, so the check below can't reroll the grid after
			// the result is scored.
			if (tick >= spinLength)
				evaluateWin();

			if (tickTimer >= 0.2f) {
				tickTimer = 0;
				
				randomizeSymbols();
				tick++;
			}
		}
	}
}
