/*
 * Wraps a non-null IObjectWrapper returned by BitmapDescriptorFactory; the constructor rejects
 * null through checkNotNull, and getDelegate returns that same wrapper.
 */
package app.maps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Bitmap descriptor
 *
 * @see BitmapDescriptorFactory
 */
public final class BitmapDescriptorHolder
{
    private final IObjectWrapper delegate;

    public BitmapDescriptorHolder(IObjectWrapper wrapper)
    {
        delegate = Preconditions.checkNotNull(wrapper);
    }

    public IObjectWrapper getDelegate()
    {
        return delegate;
    }
}
