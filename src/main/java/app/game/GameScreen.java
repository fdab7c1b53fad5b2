/*
 * Runs the game's one screen. create loads the saved state and shared styles, builds a looping
 * head animation, and puts the slot machine, a text popup, the bet panel and a quit button on one
 * stage. Each render advances the spin, refreshes the panel from GameState, draws the background
 * and head with a sprite batch, then acts and draws the stage.
 */
package app.game;

import app.game.slots.BetPanel;
import app.game.slots.SlotMachine;
import app.game.slots.TextPopup;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.utils.ScreenUtils;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class GameScreen extends ApplicationAdapter {

	private SpriteBatch batch;
	private Stage stage;

	private Texture background, headTexture;

	private Animation<TextureRegion> headAnimation;
	private TextureRegion[][] headRegions;
	private TextureRegion[] headFrames;

	private SlotMachine slotMachine;
	private BetPanel infoPanel;
	private TextPopup popup;
	private TextButton quitButton;

	/**
	 * Total seconds since start; the head animation picks its looping frame from this value.
	 */
	private float elapsed;

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		background.dispose();
		headTexture.dispose();
		for (TextureRegion keyFrame: headAnimation.getKeyFrames())
			keyFrame.getTexture().dispose();
		for (TextureRegion[] row: headRegions) {
			for (TextureRegion region: row) {
				region.getTexture().dispose();
			}
		}
		for (TextureRegion frame: headFrames) {
			frame.getTexture().dispose();
		}

		slotMachine.disposeSymbols();
	}

	@Override
	public void create() {
		// This must run before any widget is built, because the panels read GameState's styles and
		// values in their constructors.
		GameState.initialize();

		batch = new SpriteBatch();
		stage = new Stage(new ScreenViewport());
		Gdx.input.setInputProcessor(stage);
		// With the back key caught, Android's back press doesn't close the app.
		Gdx.input.setCatchBackKey(true);

		background = new Texture("img/game_bg.jpg");

		headTexture = new Texture("img/joker_head.png");
		// The sheet holds four frames side by side in one row, so a 1400-pixel-wide image gives
		// four 350-pixel frames; only row 0 is used.
		int w = headTexture.getWidth() / 4, h = headTexture.getHeight();
		headRegions = TextureRegion.split(headTexture, w, h);

		headFrames = new TextureRegion[4];
		int i = 0, j = 0;
		for (; j < 4; j++)
			headFrames[i++] = headRegions[0][j];

		// Each frame shows for half a second, so one cycle of four frames takes two seconds.
		headAnimation = new Animation<>(0.5f, headFrames);

		slotMachine = new SlotMachine();
		stage.addActor(slotMachine);

		popup = new TextPopup();
		stage.addActor(popup);

		// The popup is built first because the bet panel writes typed text into it.
		infoPanel = new BetPanel(slotMachine, popup);
		stage.addActor(infoPanel);

		quitButton = new TextButton("Quit", GameState.buttonStyle);
		quitButton.setSize(quitButton.getWidth() / 3, quitButton.getHeight() / 3);
		// The button sits 30 pixels from the top-left corner; the stage draws actors in add order,
		// so this button is on top.
		quitButton.setPosition(30, Gdx.graphics.getHeight() - quitButton.getHeight() - 30);
		quitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
		stage.addActor(quitButton);
	}

	@Override
	public void render() {
		elapsed += Gdx.graphics.getDeltaTime();

		ScreenUtils.clear(1, 0, 0, 1);

		// The spin advances before the panel refresh, so a payout made this frame shows at once.
		slotMachine.update(Gdx.graphics.getDeltaTime());

		infoPanel.refresh();

		batch.begin();

		batch.draw(
				background,
				0,
				0,
				Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()
		);
		batch.draw(
				headAnimation.getKeyFrame(elapsed, true),
				Gdx.graphics.getWidth() - 350,
				Gdx.graphics.getHeight() - 350,
				350,
				350
		);

		batch.end();

		// The stage draws after the batch ends, so the widgets appear over the background and the
		// head.
		stage.act();
		stage.draw();
	}
}
