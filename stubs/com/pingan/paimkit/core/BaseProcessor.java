/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.core;

import com.pingan.paimkit.core.interfaces.IBaseProcessor;

public class BaseProcessor implements IBaseProcessor {
}
