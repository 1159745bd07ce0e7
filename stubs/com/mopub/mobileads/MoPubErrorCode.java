// Stand-in for the MoPub SDK (not the real library): its error codes. The islands use the type
// only (HtmlBannerListener); the ads area adds the codes it reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
