package com.galvavio.game.view;

/**
 * Contract for a scene host: post runnables, end drawing, reach the GameScene, and add or remove
 * layers.
 */
public interface ISceneDrawer {
	public void startDrawTask(Runnable r);

	public void finishDrawTask(Runnable r);

	public GameScene getGameScene();

	public void addLayer(Layer layer);

	public void removeLayer(Layer layer);

	public void submitDrawTask(Runnable r);
}
