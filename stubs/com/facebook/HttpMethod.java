// Stand-in for the Facebook SDK's HTTP method.
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET is offered here. The SDK also has POST and DELETE.
     */
    GET
}
