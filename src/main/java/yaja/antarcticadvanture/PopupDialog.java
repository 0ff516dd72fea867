/*
 * Makes a dialog that the user can drag around the screen by its header button. The down event
 * records the touch point, and each move event shifts the window by the distance from that point.
 */
package yaja.antarcticadvanture;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class PopupDialog extends Dialog {
	protected Context _context = null;

	public PopupDialog(Context context) {
		super(context, R.style.Dialog);
		_context = context;
	}

	private int _touchDownX;
	private int _touchDownY;

	/**
	 * The dialog's content view must already contain dialogHeaderID, or findViewById returns null.
	 */
	protected void initDialogHeader(String title, int dialogHeaderID) {
		Button dialogHeader = findViewById(dialogHeaderID);
		dialogHeader.setText(title);
		dialogHeader.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				int touchX = Math.round(event.getX(0));
				int touchY = Math.round(event.getY(0));

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					_touchDownX = touchX;
					_touchDownY = touchY;
					result = true;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Touch coordinates are relative to the header, which moves with the window,
					// so the gap to the down point is the drag step; down at x=50 then move at
					// x=60 shifts the window 10 pixels.
					int newPositionX = touchX - _touchDownX;
					int newPositionY = touchY - _touchDownY;
					
					Window window = PopupDialog.this.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();
					
					// With bottom or right gravity, the window offsets count from that edge, so
					// the step is negated.
					if ((params.gravity & Gravity.BOTTOM) == Gravity.BOTTOM)
						newPositionY *= -1;
					if ((params.gravity & Gravity.RIGHT) == Gravity.RIGHT)
						newPositionX *= -1;
					
					params.x += newPositionX;
					params.y += newPositionY;
					window.setAttributes(params);
					result = true;
				}
				// Returning false for other actions, such as up, leaves them unconsumed.
				return result;
			}
		});
	}
}
