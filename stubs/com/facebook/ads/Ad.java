/* Stand-in for the Facebook Audience Network SDK's ad type, which its listener callbacks name. */
package com.facebook.ads;

public interface Ad {
}
