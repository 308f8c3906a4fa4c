/*
 * Describes a packet that writes its fields to a binary stream, reads them back from one, and
 * reports its header type.
 */
package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Packet
{
  void write(DataOutput out)
    throws IOException;
  
  void read(DataInput in)
    throws IOException;
  
  @Override
  String toString();
  
  DataType getHeader();
}
