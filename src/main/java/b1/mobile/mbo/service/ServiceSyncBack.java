/*
 * Wraps one service call together with the attachment uploads that go with it. init builds the
 * upload list from the call's attachment lines; deserializeFromJSON reads JSON into the wrapped
 * call and stores it locally; save marks the attachment lines as offline-submitted, binds the
 * call's user fields and schedulings to the call's DAO session and then saves the call.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.UploadAttachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.CollectionUtils;
import json.JsonDeserializerProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class ServiceSyncBack extends BaseBusinessObject {
    @BaseApi.ApiProperty("ServiceCall")
    public ServiceCall serviceCall;

    @BaseApi.ApiProperty("UploadAttachments")
    public ArrayList<UploadAttachment> UploadAttachments;

    /**
     * Needs init to have created UploadAttachments first; a line is added only when
     * buildUploadAttachments returns true.
     */
    private void addUploadAttachments(AttachmentLine line, ServiceCall serviceCall)
    {
        UploadAttachment upload = new UploadAttachment();
        boolean bBuild = upload.buildUploadAttachments(line, serviceCall);
        if (bBuild)
            UploadAttachments.add(upload);
    }

    @Override
    public void deserializeFromJSON(Object jo) throws JSONException {
        if (serviceCall == null)
            serviceCall = new ServiceCall();
        // The deserializer is chosen for this object but fills the wrapped serviceCall, so JSON
        // fields land on the call, not on this wrapper.
        JsonDeserializerProvider.getDeserializer(this).deserialize(serviceCall, jo);

        serviceCall.AbsoluteEntry = serviceCall.attachment.AbsoluteEntry;
        serviceCall.init();
        save();//save into db
    }

    @Override
    public String getKeyValue() {
        return serviceCall.getKeyValue();
    }

    public void init(ServiceCall obj) {
        this.serviceCall = obj;
        Attachment att = obj.attachment;
        UploadAttachments = new ArrayList<UploadAttachment>();
        if(att != null && CollectionUtils.isNotEmpty(att.Lines))
        {
            long attEntry = att.AbsoluteEntry;
            Iterator<AttachmentLine> ial = att.Lines.iterator();
            // With a nonzero attachment entry every line is queued; with zero, only lines whose
            // scIdForDivAtt equals this call's serviceCallID, e.g. lines tagged 7 and 8 on call 7
            // queue only the first.
            if (attEntry != 0) {
                    while(ial.hasNext()) {
                        addUploadAttachments(ial.next(), obj);
                    }
            }
            else
            {
                while(ial.hasNext()) {
                    AttachmentLine al = ial.next();
                    if (al.scIdForDivAtt.longValue() == serviceCall.serviceCallID.longValue())
                        addUploadAttachments(al, obj);

                }


            }
        }

    }

    @Override
    public void save() {
        Attachment attachment = serviceCall.attachment;
        if (attachment!=null && attachment.Lines!=null) {
            List<AttachmentLine> list = attachment.Lines;
            for (AttachmentLine line : list) {
                line.isOfflineSubmitted = "true";
                line.save();
            }
        }
        // User fields and schedulings are bound to the call's DAO session, and schedulings
        // re-initialized, before serviceCall.save runs.
        for(UserFieldsMD md : serviceCall.udfs)
        {
            md.__setDaoSession(serviceCall.getDaoSession());
        }
        if (CollectionUtils.isNotEmpty(serviceCall.schedulings)) {
            for (Scheduling scheduling : serviceCall.schedulings) {
                scheduling.__setDaoSession(serviceCall.getDaoSession());
                scheduling.init();
            }
        }
        serviceCall.save();
    }
}
