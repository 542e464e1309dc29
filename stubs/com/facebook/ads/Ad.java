// Stand-in for the Audience Network SDK (not served by any registry here): an ad as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
