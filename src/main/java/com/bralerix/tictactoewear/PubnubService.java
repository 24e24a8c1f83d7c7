/*
 * Relays game moves between devices through a PubNub channel, as an Android service bound from
 * within the app's process. A client binds, obtains the service through LocalBinder, calls
 * subscribeChannel, then calls publishPlayerMove for each local move. Outgoing moves go out as a
 * two-key JSON object, and incoming messages are parsed for the same keys and rebroadcast as an
 * Intent. The json field is shared between publishing and receiving, so the service can drop its
 * own echoed move. A partial wake lock is held from onCreate until onDestroy.
 */
package com.bralerix.tictactoewear;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;

import org.json.JSONException;
import org.json.JSONObject;

public class PubnubService extends Service
{
	/**
	 * Every broadcast this service sends uses this action, so receivers must register a filter on
	 * it; PLAYER_MOVE and PLAYER serve both as JSON keys and as Intent extra keys.
	 */
	public static final String NOTIFICATION = "com.bralerix.tictactoewear";
	public static final String URL = "urlpath";
    public static final String RESULT = "result";
	public static final String FILENAME = "filename";
	public static final String FILEPATH = "filepath";
	public static final String PLAYER_MOVE = "player_move";
	public static final String PLAYER = "player";
	com.pubnub.api.Callback callback;
	/**
	 * Text of the last move this instance published; it is empty until the first publish and is
	 * reset in onDestroy.
	 */
	String json="";



	
	String channel = "my_channel";
	
	private Pubnub pubnub = new Pubnub("YOUR_PUBLISH_KEY",
			  "YOUR_SUBSCRIBE_KEY", 
			  "YOUR_SECRET_KEY",
			  false);
	PowerManager.WakeLock wl = null;
	/** interface for clients that bind */
	IBinder mBinder = new LocalBinder();      

	 private final Handler handler = new Handler() {
	        @Override
	        public void handleMessage(final Message msg) {
	            final String text = msg.obj.toString();
	        }
	    };

	    private void notifyUser(final Object message) {
	        final Message msg = handler.obtainMessage();
	        try {

	            String message2 =(String) message;
	            msg.obj = message2;
	            handler.sendMessage(msg);
	        } catch (final Exception e) {

	            e.printStackTrace();

	        }

	    }

	/** Called when the service is first created. */
	@Override
	public void onCreate()
	{
		super.onCreate();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off; it is acquired with
        // no timeout, so it stays held until onDestroy releases it.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SubscribeAtBoot");
        if(wl != null) wl.acquire();
	}
	 
	  public void subscribeChannel(String channel_name)
	    {
	        try {
	            // A PubnubException from subscribing is caught and dropped, so the method still
	            // goes on to create the publish callback.
	            pubnub.subscribe (channel_name, new com.pubnub.api.Callback() {

	            @Override
	            public void connectCallback(String channel, Object message) {

	            }

	            @Override
	            public void disconnectCallback(String channel, Object message) {


	            }

	            @Override
	            public void successCallback(String channel, Object message) {

	                try {
						 // A payload that is not JSON throws here and is swallowed by the catch,
						 // so nothing is broadcast; optString returns an empty string for a
						 // missing key.
						 JSONObject obj = new JSONObject(message.toString());
						 String playerMove = obj.optString(PLAYER_MOVE);
						 String player = obj.optString(PLAYER);
						 
						 // ignore the echo of our own last published move
						 if (!json.equalsIgnoreCase(obj.toString()))
						 {

						 // This is the only caller of publishResults, so receivers get RESULT
						 // equal to -1 in every broadcast.
						 publishResults(message.toString(), -1, playerMove, player);
						 }
		                
					} catch (Throwable e) {
						
					}

	            }

	            @Override
	            public void reconnectCallback(String channel, Object message) {


	            }

	            @Override
	            public void errorCallback(String channel, PubnubError error) {

	            }


	        });

	        } catch (PubnubException e) {

	        }
	        
	       // publishPlayerMove passes this field, so subscribeChannel must run before the first
	       // publish.
	       callback = new com.pubnub.api.Callback() {

	            public void successCallback(String channel, Object response) {
	            }

	            public void errorCallback(String channel, PubnubError error) {
	               
	            }
	        };
	    }
	 
	 
	  	@Override
	    public void onDestroy ()
	    {  json ="";
	        super.onDestroy();
	        // Ends the channel subscription and the client's threads, so nothing is broadcast after destroy.
	        pubnub.unsubscribeAll();
	        pubnub.shutdown();

	        if( wl != null)
			{
				wl.release();
				wl = null;
			}
	    }
	 
	 
	public void publishPlayerMove(String channel_name,String move, String player)
	{   
		   // Values are inserted without escaping. Player "X" and move "4" give
		   // {"player":"X","player_move":"4"}, but a value containing a double quote makes the
		   // constructor below throw JSONException, which is printed, and nothing is published.
		   json ="{\""+PLAYER+"\":\""+player+"\",\""+PLAYER_MOVE+"\":\""+move+"\"}";
		 
		try {
			JSONObject obj = new JSONObject(json.trim());


			pubnub.publish(channel_name, obj, callback);
		
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	 
	private void publishResults(String message, int result, String playerMove, String player) {
		Intent intent = new Intent(NOTIFICATION);
		
		intent.putExtra( RESULT, result);
		intent.putExtra(PLAYER_MOVE,playerMove);
		intent.putExtra(PLAYER,player);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// This is a same-process binding. Clients call getServerInstance to reach subscribeChannel
		// and publishPlayerMove.
		return mBinder;
	}
	
	//binder 

    public class LocalBinder extends Binder {

    	/**
    	 * Returns the enclosing service itself, so bound clients call its public methods directly
    	 * on the same object.
    	 */
    	public PubnubService getServerInstance() {

            return PubnubService.this;

        }

    }
}
