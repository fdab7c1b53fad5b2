/*
 * Lays out the money, bet and win readouts and the spin button in a column in the bottom-right
 * corner. Typing in the bet field parses its digits into GameState.bet, clamps the bet to the
 * balance and echoes the raw text in the popup. The spin button starts a spin when none is
 * running. refresh, called each frame, copies money and win into the labels and clamps the bet
 * again.
 */
package app.game.slots;

import app.game.GameState;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BetPanel extends Table {

	private SlotMachine slotMachine;
	private TextPopup popup;

	private Label moneyLabel, winLabel;
	private TextField betField;
	private ImageButton spinButton;

	public BetPanel(SlotMachine slotMachine, TextPopup popup) {
		this.slotMachine = slotMachine;
		this.popup = popup;

		setFillParent(true);
		bottom().right().pad(30);

		moneyLabel = new Label("MONEY: " + GameState.money, GameState.labelStyle);
		moneyLabel.setAlignment(1);
		moneyLabel.setWrap(true);

		betField = new TextField("BET: " + GameState.bet, GameState.textFieldStyle);
		betField.setAlignment(1);
		betField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				// The text holds the "BET: " prefix plus the typed character, e.g. "BET: 59";
				// stripping the non-digits leaves "59".
				String text = BetPanel.this.betField.getText();
				popup.showText(text);
				// Enter hides the popup that showText just made visible.
				if (c == '\n')
					popup.hide();
				if (BetPanel.this.hasNonDigit(text)) {
					text = BetPanel.this.stripNonDigits(text);
				}
				// If no digits remain, e.g. after the last one is deleted, the bet keeps its
				// previous value and the field isn't rewritten.
				if(text.isEmpty()) return;

				// A digit string too long for an int counts as out of range, like a bet of 0.
				GameState.bet = text.length() > 9 ? 0 : Integer.parseInt(text);

				// With 40 money, typing 9 after "BET: 5" gives 59, which is clamped to 40.
				if (GameState.bet > GameState.money || GameState.bet <= 0)
					GameState.bet = GameState.money;
				BetPanel.this.betField.setText("BET: " + GameState.bet);
			}
		});

		winLabel = new Label("WIN: " + GameState.win, GameState.labelStyle);
		winLabel.setAlignment(1);
		winLabel.setWrap(true);

		spinButton = new ImageButton(GameState.spinButtonStyle);
		spinButton.setTransform(true);
		spinButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks during a spin are ignored, so a bet can't be taken twice at once.
				if (!BetPanel.this.slotMachine.spinning)
					BetPanel.this.slotMachine.startSpin();
			}
		});

		// Sizes come from the widgets' natural sizes when they are built; the bet field borrows
		// the money label's size.
		add(moneyLabel).width(moneyLabel.getWidth() / 2).height(moneyLabel.getHeight() / 3).row();
		add(betField).width(moneyLabel.getWidth() / 2).height(moneyLabel.getHeight() / 3).row();
		add(winLabel).width(winLabel.getWidth() / 2).height(winLabel.getHeight() / 3).row();
		add(spinButton).width((float) (spinButton.getWidth() / 1.5)).height((float) (spinButton.getHeight() / 1.5));
	}

	private boolean hasNonDigit(String text) {
		for (char c: text.toCharArray()) {
			if (!Character.isDigit(c))
				return true;
		}
		return false;
	}

	private String stripNonDigits(String text) {
		return text.replaceAll("[^\\d]", "");
	}

	public void refresh() {
		moneyLabel.setText("MONEY: " + GameState.money);

		winLabel.setText("WIN: " + GameState.win);

		// Clamps again after a spin changes the balance, so the bet never exceeds the money.
		// A spin in progress pays on the bet that it took.
		if (!slotMachine.spinning && (GameState.bet > GameState.money || GameState.bet <= 0)) {
			GameState.bet = GameState.money;
			betField.setText("BET: " + GameState.bet);
		}
	}
}
