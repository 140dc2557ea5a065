/*
 * Lets a callback travel inside a Parcel as a binder. The sending side makes a CallbackStub the
 * first time the object is written and writes that binder. The receiving side rebuilds an
 * IRemoteCallback proxy from it. When the remote side calls send, the stub passes the result code
 * and Bundle to onCallbackResult, which subclasses override.
 */
package app.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable version of IRemoteCallback that posts the result to the
 * specified Handler, if any, or else calls the overridden
 * onCallbackResult() method directly.
 */
@SuppressLint("BanParcelableUsage")
public class ParcelableCallback implements Parcelable
{
	ParcelableCallback(Parcel source)
	{
		binder = IRemoteCallback.Stub.asInterface(source.readStrongBinder());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		synchronized (this)
		{
			// The stub is made lazily under the lock, so writing the same object again sends the
			// same binder, not a new one.
			if (binder == null)
				binder = new CallbackStub();
			dest.writeStrongBinder(binder.asBinder());
		}
	}

	public static final Parcelable.Creator<ParcelableCallback> CREATOR = new Parcelable.Creator<ParcelableCallback>()
	{
		@Override
		public ParcelableCallback createFromParcel(Parcel source)
		{
			return new ParcelableCallback(source);
		}

		@Override
		public ParcelableCallback[] newArray(int size)
		{
			return new ParcelableCallback[size];
		}
	};

	IRemoteCallback binder;
	/**
	 * Because handler is final and null, CallbackStub.send always takes the direct branch and
	 * calls onCallbackResult on the thread that delivers the call.
	 */
	final Handler handler = null;

	class CallbackStub extends IRemoteCallback.Stub
	{
		@Override
		public void send(int result, Bundle data)
		{
			if (handler != null)
				handler.post(new CallbackTask(result, data));
			else
				onCallbackResult(result, data);
		}
	}

	class CallbackTask implements Runnable
	{
		CallbackTask(int result, Bundle data)
		{
			this.result = result;
			this.data = data;
		}

		@Override
		public void run()
		{
			onCallbackResult(result, data);
		}

		final int result;
		final Bundle data;
	}

	protected void onCallbackResult(int result, Bundle data)
	{
	}
}
