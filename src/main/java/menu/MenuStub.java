package menu;

import androidx.appcompat.view.menu.j_2;

/**
 * Declares no members, so all its behavior comes from j_2.
 */
public class MenuStub implements j_2{
	
}
