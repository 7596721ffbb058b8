import com.solvefen.decode.ui.DecodeUpdateFilePane;

/**
 * Does the host application's part: opens the update dialog, here without a main window.
 */
public class UpdateDialogExample {
	public static void main(String[] args) {
		// null is passed as the owner, since there is no main window.
		new DecodeUpdateFilePane(null).setVisible();
	}
}
