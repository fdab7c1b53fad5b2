package app.game;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Runs a GameScreen in a window of libGDX's desktop backend. After each frame that the game renders,
 * the next step runs; a step that answers false runs again after the next frame. When no step is
 * left, the application exits; a step still waiting after 30 seconds fails.
 */
class DesktopGame extends ApplicationAdapter {

	private final GameScreen game = new GameScreen();
	private final Deque<BooleanSupplier> steps;
	/**
	 * Set once at construction, so the 30 s bound the whole run of steps, not each step.
	 */
	private final long deadline = System.currentTimeMillis() + 30_000;

	private DesktopGame(BooleanSupplier... steps) {
		this.steps = new ArrayDeque<>(Arrays.asList(steps));
	}

	/** Plays the steps, with preferences kept in the given folder. */
	static void play(File preferences, BooleanSupplier... steps) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 720);
		config.disableAudio(true);
		// Each call gets its own folder, so saves stay apart between tests and saved() can read
		// them back.
		config.setPreferencesConfig(preferences.getAbsolutePath(), Files.FileType.Absolute);
		// The Lwjgl3Application constructor runs the loop itself, so play returns only after the
		// application exits.
		new Lwjgl3Application(new DesktopGame(steps), config);
	}

	@Override
	public void create() {
		game.create();
	}

	@Override
	public void render() {
		// The game draws first, so a step sees the frame just rendered, and pixel() reads it
		// before the swap.
		game.render();
		// After the last step is removed, the exit comes one frame later; with no steps at all,
		// after the first frame.
		if (steps.isEmpty())
			Gdx.app.exit();
		else if (steps.peek().getAsBoolean())
			steps.poll();
		else if (System.currentTimeMillis() > deadline)
			throw new AssertionError("A step still waits after 30 s");
	}

	@Override
	public void dispose() {
		game.dispose();
	}

	/** A step that runs once. */
	static BooleanSupplier once(Runnable step) {
		return () -> {
			step.run();
			return true;
		};
	}

	static Stage stage() {
		// Assumes the game sets its Stage as the input processor; any other processor fails this
		// cast.
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** Every actor of the type on the stage, in drawing order. */
	static <T extends Actor> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<>();
		// Breadth first over copies of the child arrays: all top actors, then their children,
		// level by level.
		Deque<Actor> open = new ArrayDeque<>(Arrays.asList(stage().getActors().toArray()));
		while (!open.isEmpty()) {
			Actor actor = open.poll();
			if (type.isInstance(actor))
				found.add(type.cast(actor));
			if (actor instanceof Group)
				open.addAll(Arrays.asList(((Group) actor).getChildren().toArray()));
		}
		return found;
	}

	/** The texts of every label and text field. */
	static List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (Label label : find(Label.class))
			texts.add(label.getText().toString());
		for (TextField field : find(TextField.class))
			texts.add(field.getText());
		return texts;
	}

	/** A left click on the actor's centre, through the stage. */
	static void click(Actor actor) {
		// The centre in the actor's own coordinates, taken to stage and then to screen
		// coordinates, where y runs down.
		Vector2 at = stage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// Pointer 0 going down and up at one point is what a click listener takes as a click.
		stage().touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		stage().touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
	}

	/** Types each character at the end of the focused field's text, as End then the key. */
	static void type(String keys) {
		for (char c : keys.toCharArray()) {
			// End puts the cursor after the last character, wherever the click left it, so each
			// key appends.
			stage().keyDown(Input.Keys.END);
			stage().keyUp(Input.Keys.END);
			stage().keyTyped(c);
		}
	}

	/** The colour of the drawn frame at a point, 0xRRGGBB, y from the bottom. */
	static int pixel(int x, int y) {
		byte[] rgba = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
		// The mask undoes Java's signed bytes: -48 gives 0xd0, not a negative int.
		return (rgba[0] & 255) << 16 | (rgba[1] & 255) << 8 | rgba[2] & 255;
	}

	/** The money saved on disk, or null. */
	static Integer saved(File preferences) {
		Properties saved = new Properties();
		// libGDX's desktop backend keeps each preferences name as a Properties XML file; a missing
		// file gives null.
		try (InputStream in = new FileInputStream(new File(preferences, "GAME_DATA"))) {
			saved.loadFromXML(in);
		} catch (IOException e) {
			return null;
		}
		String money = saved.getProperty("MONEY");
		// A value that is not a number throws NumberFormatException, not null.
		return money == null ? null : Integer.valueOf(money);
	}
}
