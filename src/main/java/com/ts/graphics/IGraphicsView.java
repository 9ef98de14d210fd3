/*
 * Supplies the scene that GraphicsView initializes on its first nonzero size.
 */
package com.ts.graphics;

public interface IGraphicsView {
	Scene getMainScene();
}
