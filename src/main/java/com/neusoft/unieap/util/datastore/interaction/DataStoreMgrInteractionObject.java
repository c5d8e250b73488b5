/*
 * Declares eight operations that each take a RequestEnvelope and return a ResponseEnvelope, so
 * callers can drive paging, reloading, persisting and filtered querying of a data store through
 * one uniform envelope-in, envelope-out call shape.
 */
package com.neusoft.unieap.util.datastore.interaction;

import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

public abstract interface DataStoreMgrInteractionObject
{
  public abstract ResponseEnvelope getNextPage(RequestEnvelope request);

  public abstract ResponseEnvelope getPriorPage(RequestEnvelope request);

  public abstract ResponseEnvelope getFirstPage(RequestEnvelope request);

  public abstract ResponseEnvelope getLastPage(RequestEnvelope request);

  public abstract ResponseEnvelope getPage(RequestEnvelope request);

  public abstract ResponseEnvelope reload(RequestEnvelope request);

  public abstract ResponseEnvelope makePersistence(RequestEnvelope request);

  public abstract ResponseEnvelope doFilterQuery(RequestEnvelope request);
}
