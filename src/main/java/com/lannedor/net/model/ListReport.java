/*
 * Defines a GroupRecord subclass with type byte 46 that registers eleven text fields and then
 * stamps CODE_56 through setSequence. Each of the eleven fields has a getter that returns the
 * field object itself, so a write through a getter changes the record in place.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class ListReport
    extends GroupRecord {

    TextField itemsField = new TextField();
    TextField kindField = new TextField();
    TextField countField = new TextField();
    TextField sizeField = new TextField();
    TextField offsetField = new TextField();
    TextField limitField = new TextField();
    TextField filterField = new TextField();
    TextField sortField = new TextField();
    TextField pageField = new TextField();
    TextField totalField = new TextField();
    TextField cursorField = new TextField();

    public ListReport() {

        super((byte)46);

        // Registration follows declaration order, from itemsField first to cursorField last. The
        // getters below are listed in a different order (count before kind, sort before filter),
        // and that order has no effect on registration.
        addField(itemsField);
        addField(kindField);
        addField(countField);
        addField(sizeField);
        addField(offsetField);
        addField(limitField);
        addField(filterField);
        addField(sortField);
        addField(pageField);
        addField(totalField);
        addField(cursorField);

        // MessageFactory.newSessionRecord sets items to "1" and the transaction sequence.
        setSequence(MessageCodes.CODE_56);

    }

    public TextField getItems() {

        return itemsField;

    }

    public TextField getCount() {

        return countField;

    }

    public TextField getKind() {

        return kindField;

    }

    public TextField getSize() {

        return sizeField;

    }

    public TextField getOffset() {

        return offsetField;

    }

    public TextField getLimit() {

        return limitField;

    }

    public TextField getSort() {

        return sortField;

    }

    public TextField getFilter() {

        return filterField;

    }

    public TextField getPage() {

        return pageField;

    }

    public TextField getTotal() {

        return totalField;

    }

    public TextField getCursor() {

        return cursorField;

    }

}
