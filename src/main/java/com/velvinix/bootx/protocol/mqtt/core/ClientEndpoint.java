/*
 * An immutable pair that names a connected device by product key and device name.
 */
package com.velvinix.bootx.protocol.mqtt.core;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ClientEndpoint {

    private String productKey;

    private String deviceName;

}
