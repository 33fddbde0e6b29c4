package net.qualeren.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import net.qualeren.sdk.Invoker;

/**
 * The example game's one activity; it tells the SDK it was created.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		Invoker.createdGameActivity(this);
	}
}
