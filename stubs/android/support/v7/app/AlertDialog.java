// Stand-in for the support library's AlertDialog.Builder: the parameters the app sets, made into a platform AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

	public static class Params {
		public final Context a;
		CharSequence message;
		public CharSequence i;
		public DialogInterface.OnClickListener j;
		public CharSequence k;
		public DialogInterface.OnClickListener l;
		public DialogInterface.OnCancelListener p;

		Params(Context context) {
			a = context;
		}
	}

	public static class Builder {

		public final Params a;

		public Builder(Context context) {
			a = new Params(context);
		}

		// sets the message
		public Builder b(CharSequence message) {
			a.message = message;
			return this;
		}

		// creates the dialog
		public android.app.AlertDialog a() {
			return new android.app.AlertDialog.Builder(a.a)
					.setMessage(a.message)
					.setPositiveButton(a.i, a.j)
					.setNegativeButton(a.k, a.l)
					.setOnCancelListener(a.p)
					.create();
		}
	}
}
