/*
 * Holds the shared widget styles and the money, bet and win values as statics. initialize loads
 * the saved balance and builds one font and the drawables that the styles reuse, and saveMoney
 * writes the balance to preferences.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GameState {

	public static ImageButton.ImageButtonStyle spinButtonStyle;
	public static Label.LabelStyle labelStyle;
	public static TextField.TextFieldStyle textFieldStyle;
	public static TextButton.TextButtonStyle buttonStyle;

	/**
	 * The slot machine and the bet panel read and write these values directly; the balance is
	 * written to storage through saveMoney.
	 */
	public static int money, bet, win;

	private static Preferences saveData;

	public static void initialize() {
		saveData = Gdx.app.getPreferences("GAME_DATA");
		loadState();

		BitmapFont font = new BitmapFont(
				Gdx.files.internal("font/ne.fnt"),
				Gdx.files.internal("font/ne.png"),
				false
		);
		// The font draws at twice its size, and the label, text field and button styles all share
		// this one font.
		font.getData().setScale(2);

		spinButtonStyle = new ImageButton.ImageButtonStyle();
		spinButtonStyle.up = new TextureRegionDrawable(new Texture("img/btn_spin.png"));
		spinButtonStyle.down = new TextureRegionDrawable(new Texture("img/btn_circle_2.png"));

		TextureRegionDrawable background = new TextureRegionDrawable(new Texture("img/field_bg_1.png"));

		labelStyle = new Label.LabelStyle();
		labelStyle.font = font;
		labelStyle.background = background;

		textFieldStyle = new TextField.TextFieldStyle();
		textFieldStyle.font = font;
		textFieldStyle.fontColor = Color.WHITE;
		textFieldStyle.background = background;

		buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = font;
		buttonStyle.up = new TextureRegionDrawable(new Texture("img/btn_circle_1.png"));
		// The text button's pressed look reuses the spin button's pressed drawable.
		buttonStyle.down = spinButtonStyle.down;
	}

	private static void loadState() {
		// A first launch starts with 100. The bet starts at 5, or at the whole balance if that is
		// less, e.g. a saved 3 gives a bet of 3.
		money = saveData.getInteger("MONEY", 100);
		if (money < 5)
			bet = money;
		else
			bet = 5;

		win = 0;
	}

	public static void saveMoney() {
		// An empty or negative balance is saved as 100, so a player never stays
		// broke across launches.
		if (money <= 0)
			saveData.putInteger("MONEY", 100);
		else
			saveData.putInteger("MONEY", money);
		saveData.flush();
	}
}
