/*
 * Shows a single centered label near the top of the screen. It stays hidden until showText sets
 * its text, and hide makes it invisible again.
 */
package app.game.slots;

import app.game.GameState;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class TextPopup extends Table {

	private Label label;

	public TextPopup() {
		setFillParent(true);
		center().top().pad(50);

		label = new Label("0", GameState.labelStyle); 
		label.setAlignment(1);
		label.setWrap(true);
		// The cell's size is taken while the label still holds "0", before the text is cleared.
		add(label).width(label.getWidth()).height(label.getHeight() / 2);
		
		label.setText("");

		setVisible(false);
	}

	public void hide() {
		setVisible(false);
	}

	public void showText(String text) {
		label.setText(text);
		
		setVisible(true);
	}
}
