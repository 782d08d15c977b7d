/*
 * Empty interface adding nothing beyond what it inherits from Marker.
 */
package callbacks;

import marker.Marker;

public interface LambdaTypeO extends Marker{}
