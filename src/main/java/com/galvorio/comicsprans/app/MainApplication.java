/*
 * Application class that reads the API base URL and starts the Facebook SDK when the process
 * launches. It also builds one Retrofit APIService on first request and shares it, and it holds a
 * cart count and a navigation position as static fields that any screen can read or update.
 */
package com.galvorio.comicsprans.app;

import android.app.Application;

import com.galvorio.comicsprans.app.api.APIService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MainApplication extends Application {

	private static String baseUrl;
	private static APIService apiService;
	private static int cartCount = 0;
	/**
	 * Starts at -1 and keeps that value until updateNavPosition is called.
	 */
	private static int navSelectedPosition = -1;

	public MainApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getApiService reads baseUrl, so it must not be called before this runs; otherwise
		// Retrofit would get a null base URL.
		baseUrl = getString(R.string.base_url);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
	}

	/**
	 * Create a method to serve the instance of ApiService
	 *
	 * @return API Service
	 */
	public static APIService getApiService() {
		// The service is built on the first call only and reused afterwards.
		if (apiService == null) {
			// Dates use a 12-hour clock with an AM/PM marker. The scalars converter is registered
			// first, so String-typed results such as the checksum call arrive as raw text; Gson
			// handles every other type.
			Gson gson = new GsonBuilder().setDateFormat("MM/dd/yyyy hh:mm:ss aa").create();

			// Setup the API Service with Retrofit Instance.
			Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.addConverterFactory(ScalarsConverterFactory.create())
					.addConverterFactory(GsonConverterFactory.create(gson));

			Retrofit retrofit = retrofitBuilder.build();
			apiService = retrofit.create(APIService.class);
		}
		return apiService;
	}

	public static void updateCartCount(int count) {
		MainApplication.cartCount = count;
	}

	public static int getCartCount() {
		return MainApplication.cartCount;
	}

	public static void updateNavPosition(int position) {
		MainApplication.navSelectedPosition = position;
	}

	public static int getNavPosition() {
		return MainApplication.navSelectedPosition;
	}
}
