// Stand-in for the Facebook Audience Network SDK, which is not served here: nothing is ever loaded or shown.
package com.facebook.ads;

public interface Ad {
}
