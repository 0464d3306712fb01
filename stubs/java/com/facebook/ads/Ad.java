// Stand-in for Facebook Audience Network's Ad (its ads need Facebook's servers): the type that
// listeners are handed.
package com.facebook.ads;

public interface Ad {
}
