/*
 * A RelativeLayout that adds one GameScene child and implements ISceneDrawer by forwarding to it.
 * Layers go into the scene's World, and start, submit and finish runnables are posted to
 * GameScene's shared handler.
 */
package com.galvavio.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GameSceneView extends RelativeLayout implements
		ISceneDrawer {

	protected GameScene mGameScene;
	/**
	 * True only through the boolean constructor. The other constructors build the scene with it
	 * false.
	 */
	private boolean topModel;

	public GameSceneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGameScene();
	}

	public GameSceneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGameScene();
	}

	public GameSceneView(Context context) {
		super(context);
		initGameScene();
	}
	
	public GameSceneView( Context context,boolean topModel) {
		super(context);
		
		this.topModel=topModel;
		initGameScene();
	}
	
	public ChildObject getWord()
	{
		return mGameScene.getWord();
	}

	/**
	 * Chooses the GameScene constructor by topModel; true gives a translucent surface drawn on
	 * top.
	 */
	private void initGameScene() {
		if(!topModel)
		{
			this.mGameScene = new GameScene(this.getContext());
			this.addView(mGameScene);
		}
		else
		{
			this.mGameScene = new GameScene(this.getContext(),topModel);
			this.addView(mGameScene);
		}

	}

	@Override
	public GameScene getGameScene() {
		return mGameScene;
	}

	@Override
	public void startDrawTask(Runnable r) {
		GameScene.mainPost(r);
	}

	/**
	 * r is posted before finish() clears the draw loop and posts the World teardown.
	 */
	@Override
	public void finishDrawTask(Runnable r) {
		GameScene.mainPost(r);
		mGameScene.finish();
	}

	@Override
	public void addLayer(Layer layer) {
		mGameScene.addOneChild(layer);
	}

	@Override
	public void removeLayer(Layer layer) {
		mGameScene.removeChild(layer);
	}

	@Override
	public void submitDrawTask(Runnable r) {
		GameScene.mainPost(r);
	}

	public void setScreenFlag()
	{
		mGameScene.setScreenFlag();
	}
	
	/**
	 * Returns null until a flagged frame has been drawn; after that it returns the latest shot.
	 */
	public Bitmap getCurrentScreen()
	{
		return mGameScene.getScreenBitmap();
	}

}
