// Stand-in for the chat SDK's message body: the base of every body kind.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
