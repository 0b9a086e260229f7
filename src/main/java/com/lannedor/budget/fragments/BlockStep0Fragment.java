/*
 * Runs the first step of blocking an account or card, or of asking for its block status. The host
 * activity, cast to BlockStepCallbacks in onAttach, supplies the contact and validates the input.
 * Each button click then calls initContact() to set contactType and contactNumber before any
 * request is built. A block click asks for confirmation first and an inquiry click does not; both
 * then take the password from the saved reminder cache when that is enabled, or else from a
 * PasswordDialog. The request goes out through MessageSender, and the returned notification id is
 * handed to the next activity before this one finishes.
 */
package com.lannedor.budget.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannedor.net.model.GroupBlock;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet59;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.BlockStatusStep1Act;
import com.lannedor.budget.activities.BlockStep1Act;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.ActionListener;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.budget.utilacts.PasswordDialog;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.annotations.BindClick;
import io.github.sporklibrary.annotations.BindView;

/**
 * First step of the block flow. contactType 1 is an account, and contactNumber then holds the
 * account number. contactType 2 is a card, and contactNumber then holds the card number.
 */
public class BlockStep0Fragment extends Fragment {
    /**
     * These values are sent as text in the seventh field of account block requests: rdKind1
     * selects 2 and rdKind2 selects 1.
     */
    public static int BLOCK_TYPE_TOTAL = 1;
    public static int BLOCK_TYPE_INTERNET_PHONE = 2;

    String contactNumber;
    int contactType;

    @BindView(R.id.btnInquiry)
    Button btnBlockInquiry;

    @BindView(R.id.divider)
    View divider;

    BlockStepCallbacks listener;

    /**
     * The two radio buttons choose the block type. They are found by hand in onCreateView() rather
     * than bound by Spork, and listeners there keep them mutually exclusive.
     */
    private RadioButton rdKind1;
    private RadioButton rdKind2;

    MessageDialog areYouSureDlg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BlockStepCallbacks; otherwise this cast throws
        // ClassCastException.
        listener = (BlockStepCallbacks) activity;
    }

    @BindClick(R.id.btnBlock)
    public void onBlockClicked() {
        // Validation runs before initContact(), so an invalid form leaves contactType and
        // contactNumber as an earlier click set them.
        if (checkValidations()) {
            initContact();
            sendBlockRequest();
        }
    }

    private void initContact() {
        Contact contact = listener.getContact();
        // Type 1 takes the account number from the contact's card. Any other type becomes 2 and
        // takes its value from the person's getLastName().
        if (contact.getContactType() == 1) {
            contactType = 1;
            contactNumber = contact.getCard().getAccountNumber() + "";
        } else {
            contactType = 2;
            contactNumber = contact.getPerson().getLastName();
        }
    }

    private boolean checkValidations() {
        return listener.validateInput();
    }

    @BindClick(R.id.btnInquiry)
    public void onInquiryClicked() {
        if (checkValidations()) {
            initContact();
            sendStatusInquiryRequest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.block_fragment, container, false);
        BudgetBaseActivity.TuneFontSize(view);
        rdKind1 = (RadioButton) view.findViewById(R.id.rdKind1);
        rdKind2 = (RadioButton) view.findViewById(R.id.rdKind2);
        // The buttons are not in a shared group here, so each listener unchecks the other one when
        // it becomes checked.
        rdKind1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    rdKind2.setChecked(false);
            }
        });
        rdKind2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    rdKind1.setChecked(false);
            }
        });
        // Checking rdKind1 by default makes BLOCK_TYPE_INTERNET_PHONE the block type unless the
        // user picks rdKind2.
        rdKind1.setChecked(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds btnBlockInquiry, divider and the click methods; they stay null and unclickable
        // until this runs after the view exists.
        Spork.bind(this);
    }

    private void sendBlockRequest() {
        areYouSureDlg = new MessageDialog(getActivity(), getString(R.string.q_block),
                2, new ActionListener() {
            @Override
            public void onAccept() {
                areYouSureDlg.dismiss();
                // A cached password is used only when saving is enabled and a reminder under the
                // "security" key is active for this contactNumber; otherwise the user types it in.
                if (AppPreferences.getInstance().isAccCardPassSave()
                        && CacheManager.getInstance().isReminderActive("security", contactNumber)) {
                    String passValue = CacheManager.getInstance().getReminderValue("security", contactNumber);
                    sendBlockRequest(passValue);

                } else {
                    final PasswordDialog passwordDialog = new PasswordDialog(getActivity(), contactNumber,
                            new PasswordCallback() {
                                @Override
                                public void onConfirmed(String reminder, String pass) {
                                    // The typed password is cached only when saving is enabled, so
                                    // a later request for this contact can skip the dialog.
                                    if (AppPreferences.getInstance().isAccCardPassSave())
                                        CacheManager.getInstance().saveReminder("security", reminder, pass);

                                    sendBlockRequest(pass);
                                }

                                @Override
                                public void onCancelled() {
                                }
                            }, false, contactType);
                    // For type 2 contacts, the dialog message is replaced with the second-password
                    // prompt.
                    if (contactType == 2) {
                        ((TextView) passwordDialog.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
                    }
                    passwordDialog.show();
                }

            }


            @Override
            public void onReject() {
                areYouSureDlg.dismiss();
            }
        });
        areYouSureDlg.show();
    }

    private void sendStatusInquiryRequest() {
        // Makes the same choice between cache and dialog as the block flow, but without a
        // confirmation dialog first.
        if (AppPreferences.getInstance().isAccCardPassSave()
                && CacheManager.getInstance().isReminderActive("security", contactNumber)) {
            String passValue = CacheManager.getInstance().getReminderValue("security", contactNumber);
            sendInquiryRequest(passValue);

        } else {
            final PasswordDialog passwordDialog = new PasswordDialog(getActivity(), contactNumber,
                    new PasswordCallback() {
                        @Override
                        public void onConfirmed(String reminder, String pass) {
                            if (AppPreferences.getInstance().isAccCardPassSave())
                                CacheManager.getInstance().saveReminder("security", reminder, pass);
                            sendInquiryRequest(pass);
                        }

                        @Override
                        public void onCancelled() {
                        }
                    }, false, contactType);
            passwordDialog.show();
        }


    }

    final void sendInquiryRequest(String pass) {
        Packet59 req = MessageFactory.getInstance().newCountRecord(SequenceManager.getInstance().nextTransactionSequence());
        req.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(getActivity()));
        // contactNumber is parsed as a long here, so it must be numeric; a non-numeric value
        // throws NumberFormatException before anything is sent.
        req.setTimestamp(Long.valueOf(contactNumber));
        req.setCount(contactType);
        req.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(getActivity()));
        req.getPayload().setValue(pass);
        // sendMessage returns the id that the next screen receives as NotificationID, and
        // finishing the activity takes this step off the screen.
        long notificationID = MessageSender.getInstance().sendMessage(req, 23);

        Intent intent = new Intent(getActivity(), BlockStatusStep1Act.class);
        intent.putExtra("NotificationID", notificationID);
        startActivity(intent);
        getActivity().finish();
    }

    final void sendBlockRequest(String pass) {
        GroupBlock groupReq = MessageFactory.getInstance().newTypedRecord(SequenceManager.getInstance().nextTransactionSequence());
        groupReq.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(getActivity()));
        if (contactType == 2) {
            // Looks up saved details by the contact value. When none are found, the third to fifth
            // fields stay unset and the request is still sent.
            PersonInfo info = SourceManager.getInstance().getSourceByName(contactNumber);
            if (info != null) {
                groupReq.getThird().setValue(info.getPhone());
                groupReq.getFourth().setValue(info.getEmail());
                groupReq.getFifth().setValue(info.getAddress());
            }
        } else if (contactType == 1) {
            int blockType;
            // rdKind1 maps to BLOCK_TYPE_INTERNET_PHONE, so with rdKind1 checked the seventh field
            // becomes "2".
            if (rdKind1.isChecked()) {
                blockType = BLOCK_TYPE_INTERNET_PHONE;
            } else {
                blockType = BLOCK_TYPE_TOTAL;
            }
            groupReq.getSeventh().setValue(blockType + "");

            Log.i("mbank", "blockType:" + blockType);
        }
        // 16-digit numbers with this prefix are padded with three zeros
        String sourceNumber = contactNumber + "";
        // A 16-character number with this prefix becomes 19 characters. Every other number,
        // including a 19-character one, is sent as it is.
        if (contactNumber.startsWith("627353") && contactNumber.length() == 16) {
            sourceNumber = sourceNumber + "000";
        }
        groupReq.getFirst().setValue(sourceNumber);
        groupReq.getSecond().setValue(contactType + "");
        groupReq.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(getActivity()));
        // The password goes in the sixth field, after the contact value in the first field and the
        // type as text in the second.
        groupReq.getSixth().setValue(pass);
        long notificationID = MessageSender.getInstance().sendMessage(groupReq, 22);

        Intent intent = new Intent(getActivity(), BlockStep1Act.class);
        intent.putExtra("NotificationID", notificationID);
        startActivity(intent);
        getActivity().finish();
    }

    public void onContactSelected(Contact contact) {
        // Type 2 contacts hide the block-type choice and the inquiry button, so only a block can
        // be sent for them. rdKind1's visibility stands in for all four views.
        if (contact.getContactType() == 2) {
            if (rdKind1.getVisibility() == View.VISIBLE) {
                rdKind1.setVisibility(View.GONE);
                rdKind2.setVisibility(View.GONE);
                btnBlockInquiry.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        } else {
            if (rdKind1.getVisibility() == View.GONE) {
                rdKind1.setVisibility(View.VISIBLE);
                rdKind2.setVisibility(View.VISIBLE);
                btnBlockInquiry.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

        }
    }
}
