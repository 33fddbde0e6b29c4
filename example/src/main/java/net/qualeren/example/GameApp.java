package net.qualeren.example;

import android.app.Application;

import com.privetix.recnow.RecNow;

import net.qualeren.sdk.FancyInvoker;
import net.qualeren.sdk.Invoker;

/**
 * The example game's Application: it starts the SDK first thing, as a game does.
 */
public class GameApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FancyInvoker invoker = Invoker.initializeWithApplication(this, GameActivity.class,
				new RecNow.OnInitListener() {
					@Override
					public void onInit(int retCode) {
						System.out.println("[game] onInit(" + retCode + ")");
					}
				});
		System.out.println("[game] Invoker.initializeWithApplication -> "
				+ (invoker == null ? "null" : "started, add-on loading"));
	}
}
