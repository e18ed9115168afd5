/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.core.interfaces;

/** Handles a manager's packets; the stand-in's managers need none of its members. */
public interface IBaseProcessor {
}
