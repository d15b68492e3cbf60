/*
 * Holds one process-wide zzi instance and wraps the result of its zzj(resourceId) call in a
 * BitmapDescriptorHolder. initialize must run before createBitmapDescriptor, or getFactory throws.
 * Only the first non-null instance is kept, and later calls are ignored.
 */
package app.maps;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.internal.maps.zzi;

/**
 * Bitmap factory.
 */
public final class BitmapDescriptorFactory
{
    private static zzi factory;

    public static BitmapDescriptorHolder createBitmapDescriptor(int resourceId)
    {
        try
        {
            return new BitmapDescriptorHolder(getFactory().zzj(resourceId));
        }
        catch (RemoteException rE)
        {
            // The checked RemoteException is rethrown as the unchecked RuntimeRemoteException, so
            // callers need no throws clause.
            throw new RuntimeRemoteException(rE);
        }
    }

    /**
     * init BitmapDescriptorFactory with a IBitmapDescriptorFactory, only once
     */
    public static void initialize(zzi bitmapDescriptorFactory)
    {
        if (factory != null)
        {
            return;
        }
        // A null argument throws from checkNotNull and leaves factory unset, so a later call can
        // still initialize it.
        factory = Preconditions.checkNotNull(bitmapDescriptorFactory);
    }

    // get an instance of IBitmapDescriptorFactory
    private static zzi getFactory()
    {
        return Preconditions.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
    }
}
