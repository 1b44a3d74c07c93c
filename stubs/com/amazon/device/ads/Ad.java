// Stand-in for the Amazon Mobile Ads SDK's Ad. There is no ad server here.
package com.amazon.device.ads;

/**
 * The ad an event is about; {@link AdLayout} passes itself.
 */
public interface Ad {
}
