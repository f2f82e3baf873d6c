package com.tormeren.data.largevotable;

import java.io.Serializable;

/*This is basically a wrapper to the Element class*/

public class RowElement extends Element implements Serializable
{
}
