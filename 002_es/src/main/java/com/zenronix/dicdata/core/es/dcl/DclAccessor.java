/*
 * Data-control accessor type that adds nothing to BaseAccessor's refresh and close.
 */
package com.zenronix.dicdata.core.es.dcl;

import com.zenronix.dicdata.core.es.BaseAccessor;

public interface DclAccessor extends BaseAccessor{

}
