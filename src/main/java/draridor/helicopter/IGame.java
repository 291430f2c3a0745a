/*
 * The contract a game offers its screens: input, screen switching and start/current screen.
 */
package draridor.helicopter;

import draridor.helicopter.event.Input;

public interface IGame {
	Input getInput();

	void setScreen(Screen screen);

	Screen getStartScreen();

	Screen getCurrentScreen();
}
