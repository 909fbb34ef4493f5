/*
 * Keeps shared objects for the whole process on the Application instance: the quiz store,
 * database, settings and fonts. Each is null until its setter is called, and a ready flag is set
 * by markReady. Getters return whatever was last set and load nothing themselves.
 */
package com.garnera.support;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.garnera.database.GameStore;
import com.garnera.dialogs.Fonts;

public class ApplicationStorage extends Application
{

	private GameStore quiz = null;
	private SQLiteDatabase database = null;
	private GameSettings settings = null;
	private Fonts fonts = null;
	public boolean ready = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	public void setQuiz(GameStore quiz)
	{
		this.quiz = quiz;
	}

	public GameStore getQuiz()
	{
		return quiz;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	public void setSettings(GameSettings settings)
	{
		this.settings = settings;
	}

	public GameSettings getSettings()
	{
		return settings;
	}

	public void markReady()
	{
		this.ready = true;
	}

	public void setFonts(Fonts fonts)
	{
		this.fonts = fonts;
	}

	public Fonts getFonts()
	{
		return fonts;
	}
}
