/*
 * Calls DropboxCore.Upload on a background thread; Upload receives only the context.
 */
package com.dorralio.keychain.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorralio.keychain.util.DropboxCore;

public class UpdateTask extends AsyncTask<Void, Void, Void>
{
	private Context ctx;
	
	public UpdateTask (Context ctx, String data) {
		this.ctx = ctx;
	}

	@Override
	protected Void doInBackground(Void... arg) {
		DropboxCore.Upload(ctx);
		return null;
	}
}
