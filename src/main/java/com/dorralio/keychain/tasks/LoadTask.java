/*
 * Downloads data off the UI thread through DropboxCore, parses the returned JSON into a new
 * DataContainer that replaces Globals.DATACONTAINER, and then calls the callback on the UI thread.
 */
package com.dorralio.keychain.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorralio.keychain.models.DataContainer;
import com.dorralio.keychain.util.DropboxCore;
import com.dorralio.keychain.util.Globals;
import com.google.gson.Gson;

public class LoadTask extends AsyncTask<Void, Void, Void>
{
	private Context ctx;
	private String data;
	private ILoadTask callback;
	
	public interface ILoadTask {
		public void callbackHandler();
	}
	
	public LoadTask (Context ctx, String data, ILoadTask callback) {
		this.ctx = ctx;
		this.data = data;
		this.callback = callback;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		Gson gson = new Gson();
	
		// The string given to the constructor goes to Download, and the field is overwritten with
		// the text it returns.
		data = DropboxCore.Download(ctx, data);
		// Gson returns null for null input, so the global container then becomes null.
		Globals.DATACONTAINER = gson.fromJson(data, DataContainer.class);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void v){
		callback.callbackHandler();
	}
}
