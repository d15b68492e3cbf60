package menu;

import androidx.appcompat.view.menu.MenuView;

/**
 * Declares no members, so all its behavior comes from MenuView.
 */
public abstract class MenuStub implements MenuView{
	
}
