/*
 * Packs an ad size and slot name into mediation extras under the key DFP, and reads the size back.
 * The constructor converts the gms AdSize to the com.google.ads AdSize and maps it through
 * AdSizeMapper.toSupportedSize. toCustomEventExtras stores the size as a width and height int
 * array. extractAdSize reads that array from a Bundle and maps it again, otherwise it returns the
 * given fallback.
 */
package app.util;

import android.os.Bundle;

import com.google.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventExtras;

public final class DfpPlacement {
    final AdSize adSize;
    private final String slot;

    public DfpPlacement(com.google.android.gms.ads.AdSize adSize, String slot) {
        this.adSize = AdSizeMapper.toSupportedSize(new AdSize(adSize.getWidth(), adSize.getHeight()));
        this.slot = slot;
    }

    public final CustomEventExtras toCustomEventExtras() {
        Bundle bundle = new Bundle();
        // A null size or slot is left out, so readers find no key for it.
        if (this.adSize != null) {
            bundle.putIntArray("placement", new int[]{this.adSize.getWidth(), this.adSize.getHeight()});
        }
        if (this.slot != null) {
            bundle.putString("slot", this.slot);
        }
        CustomEventExtras customEventExtras = new CustomEventExtras();
        customEventExtras.setExtra("DFP", bundle);
        return customEventExtras;
    }

    public static <T> T getExtra(Object extras, String key, Class<T> type) {
        // Null or non-Bundle extras give null instead of an exception.
        Bundle bundle = extras == null ? null : Bundle.class.isInstance(extras) ? Bundle.class.cast(extras) : null;
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get(key);
        // A value of the wrong type is also treated as absent.
        T typedValue = value == null ? null : type.isInstance(value) ? type.cast(value) : null;
        if (typedValue == null) {
            return null;
        }
        return typedValue;
    }

    public static AdSize extractAdSize(Object extras, AdSize adSize) {
        int[] placement = getExtra(extras, "placement", int[].class);
        // Index 0 is the width and index 1 the height, the same order as in toCustomEventExtras.
        return placement != null ? AdSizeMapper.toSupportedSize(new AdSize(placement[0], placement[1])) : adSize;
    }
}
